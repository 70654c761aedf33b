/*
 * Prints what PingYinUtil.converterToFirstSpell returns for a fixed Chinese string.
 */
package com.evvira.android.tv.maimai.test;

import com.evvira.android.tv.maimai.utils.PingYinUtil;

public class Test {

    public static void main(String[] args) {
        String ss = PingYinUtil.converterToFirstSpell("倩影");

        System.out.println("输出2:" + ss);

    }
}

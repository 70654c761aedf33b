/*
 * Keeps the entries of a fixed name list that contain the letter z and prints them.
 */
package com.evvira.android.tv.maimai.test;

import java.util.ArrayList;
import java.util.List;

public class ContainsTest {

    public static void main(String[] args) {
       List<String> list = new ArrayList<String>();
        list.add("cyl");
        list.add("ldh");
        list.add("zxz");
        list.add("zjl");
        list.add("zxy");
        list.add("ljj");

        List<String> list2 = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            // This is a case-sensitive substring test: of the six entries, zxz, zjl and zxy pass,
            // in list order.
            if (list.get(i).contains("z")) {
                list2.add(list.get(i));
            }
        }

        System.out.println("筛选后内容：" + list2.toString());
    }
}

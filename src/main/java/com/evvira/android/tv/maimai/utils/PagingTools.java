/*
 * Slices a MediaFile list into 1-based pages, either as copied MediaFile pages or converted to
 * VideoFile objects that carry over id, path, display name, title, thumbnail and size.
 */
package com.evvira.android.tv.maimai.utils;

import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.entity.video.VideoFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表分页
 */
public class PagingTools {

    /**
     * 取第 page 页（从1开始），每页 pageSize 条。返回新的列表，不是原列表的视图，
     * 所以清空返回的列表不影响原列表。超出末页时返回空列表。
     * 例如 13 条、每页 6 条：第1页 0-5，第3页只有第12条，第4页为空。
     */
    public static List<MediaFile> pageMediaFileBySubList(List<MediaFile> list, int pageSize, int page) {
        int from = (page - 1) * pageSize;
        // Page 0 or below gives a negative start and an empty result, just like a page past the
        // end.
        if (from < 0 || from >= list.size()) {
            return new ArrayList<>();
        }
        // The last page is cut at the list end: with 13 items and 6 per page, page 3 gives from 12
        // and to min(18, 13) = 13.
        int to = Math.min(from + pageSize, list.size());
        return new ArrayList<>(list.subList(from, to));
    }

    /**
     * 同 pageMediaFileBySubList，并把该页的每个媒体文件转成 VideoFile
     */
    public static List<VideoFile> pageVideoFileBySubList(List<MediaFile> list, int pageSize, int page) {
        List<VideoFile> videoFileList = new ArrayList<>();
        for (MediaFile mediaFile : pageMediaFileBySubList(list, pageSize, page)) {
            VideoFile videoFile = new VideoFile();
            videoFile.setId(mediaFile.getId());
            // The media path goes into VideoFile's data field.
            videoFile.setData(mediaFile.getPath());
            videoFile.setDisplayName(mediaFile.getDisplayName());
            videoFile.setTitle(mediaFile.getTitle());
            videoFile.setThumbnailData(mediaFile.getThumbnailData());
            videoFile.setSize(mediaFile.getSize());
            videoFileList.add(videoFile);
        }
        return videoFileList;
    }
}

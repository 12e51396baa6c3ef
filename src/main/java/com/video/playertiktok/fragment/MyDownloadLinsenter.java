/*
 * Reports the progress of one download task to a HomeFragment. infoReady stores the total length
 * and a readable form of it, and progress uses them to compute a percentage for onProgressChange.
 * progressBlock calls onTaskStart and taskEnd passes the end cause to onTaskEnd. The other
 * callbacks do nothing.
 */
package com.video.playertiktok.fragment;

import android.util.Log;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.video.playertiktok.bean.TikTokMediaBean;

import java.util.List;
import java.util.Map;

public class MyDownloadLinsenter extends DownloadListener4WithSpeed {
    private HomeFragment fragment;
    /**
     * Set in infoReady and read by progress as the divisor of the percentage.
     */
    private long totalLength;
    private String readableTotalLength;
    private TikTokMediaBean mediaBean;

    public MyDownloadLinsenter(HomeFragment fragment, TikTokMediaBean tikTokMediaBean) {
        this.fragment = fragment;
        this.mediaBean = tikTokMediaBean;
    }

    @Override
    public void taskStart(DownloadTask task) {
        // 下载任务开始
    }

    @Override
    public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
        // 建立连接开始
    }

    @Override
    public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
        // 建立连接结束
    }


    @Override
    public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
        // 获取下载文件基础信息
        this.totalLength = info.getTotalLength();
        this.readableTotalLength = Util.humanReadableBytes(totalLength, true);
    }

    @Override
    public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {
        // This callback fires on every block progress update, so onTaskStart is called many times
        // for one task.
        fragment.onTaskStart(task);
    }

    @Override
    public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
        String soFar = Util.humanReadableBytes(currentOffset, true) + "/" + readableTotalLength;
        String speed = taskSpeed.speed();
        // The float cast comes before the division, so the result is not truncated to zero.
        // Example: 5242880 of 10485760 bytes gives 50.0.
        float percent = (float) currentOffset / totalLength * 100;
        // 下载进度变化
        // 设置进度
        fragment.onProgressChange(task, percent);
        Log.i("DownloadLog", "【6、progress】" + currentOffset + "[" + soFar + "]" + "，速度：" + speed + "，进度：" + percent + "%");
    }

    @Override
    public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {
        // 任意有分段下载完成
    }


    /**
     * 任务结束
     *
     * @param task       当前Task
     * @param cause      结束原因
     * @param realCause  产生错误情况下的真实Exception，可能为null
     */
    @Override
    public void taskEnd(final DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
        // Every end cause is passed on, successful or not; realCause and the speed are not
        // forwarded.
        fragment.onTaskEnd(task, cause);
    }
}

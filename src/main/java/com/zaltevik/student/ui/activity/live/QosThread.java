/*
 * Polls this process's resource use once per second. Each pass reads CPU time and VmSize from
 * /proc and total PSS from Debug, packs them into a QosObject and posts it to the handler.
 * getCpuUsage keeps the previous sample in lastCpuTicks and lastUptime, so it only gives
 * meaningful deltas when called in sequence from this thread. stopThread clears the running flag
 * and interrupts the sleep so the loop ends quickly.
 */
package com.zaltevik.student.ui.activity.live;

import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.zaltevik.student.ui.fragment.live.LivePullFragment;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * Description:播放时每秒采样一次本进程的 CPU 占用、VSS 和 PSS（KB），以 QosObject 发给 handler
 * （what = LivePullFragment.UPDATE_QOSMESS），直到 stopThread()
 */
public class QosThread extends Thread {
    private static final long INTERVAL = 1000;
    // /proc 中 CPU 时间的单位（USER_HZ，每秒 100 个 tick）
    private static final int TICKS_PER_SECOND = 100;

    private Handler handler;
    /**
     * volatile so that the write in stopThread, made on another thread, is seen by the loop.
     */
    private volatile boolean running = true;
    /**
     * -1 marks that no sample has been taken yet.
     */
    private long lastCpuTicks = -1;
    private long lastUptime;

    public QosThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        while (running) {
            QosObject qos = new QosObject();
            qos.cpuUsage = getCpuUsage();
            qos.vss = getVss();
            Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memoryInfo);
            qos.pss = memoryInfo.getTotalPss();
            // Checked again because stopThread may run while sampling; once it has, no further
            // message is posted.
            if (running) {
                Message msg = handler.obtainMessage(LivePullFragment.UPDATE_QOSMESS, qos);
                handler.sendMessage(msg);
            }
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                // The interrupt from stopThread ends the loop at once instead of waiting out the
                // second.
                break;
            }
        }
    }

    public void stopThread() {
        running = false;
        interrupt();
    }

    /**
     * 两次采样之间本进程用掉的 CPU 时间占经过时间的百分比，第一次采样为 "0.0%"
     */
    private String getCpuUsage() {
        String stat = readFirstLine("/proc/self/stat");
        long now = SystemClock.elapsedRealtime();
        // A failed read returns an empty string and leaves the previous sample in place for the
        // next pass.
        if (stat == null) {
            return "";
        }
        // 进程名可能含空格，从最后一个 ')' 之后数字段：第 12、13 个是 utime、stime
        String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
        long ticks = Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        float usage = 0;
        // now > lastUptime avoids dividing by zero when two samples fall in the same millisecond.
        if (lastCpuTicks >= 0 && now > lastUptime) {
            // Example: 50 ticks over 1000 ms gives 50 * 1000 / 100 / 1000 * 100 = 50.0%. On
            // several cores the value can go above 100%.
            usage = (ticks - lastCpuTicks) * 1000f / TICKS_PER_SECOND / (now - lastUptime) * 100;
        }
        lastCpuTicks = ticks;
        lastUptime = now;
        return String.format(Locale.US, "%.1f%%", usage);
    }

    /**
     * /proc/self/status 中的 VmSize（KB）
     */
    private int getVss() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("VmSize:")) {
                    // Strips every non-digit, so "VmSize:   123456 kB" becomes 123456.
                    return Integer.parseInt(line.replaceAll("[^0-9]", ""));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 0 when the VmSize line is absent or the file cannot be read.
        return 0;
    }

    private String readFirstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

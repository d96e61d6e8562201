package com.galvitix.electroserver5.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServerTime {

    private static final int listMaxLength = 10;
    private List<Long> offsetList = new ArrayList<Long>();
    private long timeOffset;

    /**
     * Update the time offset between the client and the server.
     *
     * @param sendTime   The time, in ms since the epoch, when the client send
     * the time synchronization request.
     * @param receiveTime   The time, in ms since the epoch, when the client
     * received the time synchronization response.
     * @param serverTime  The time, in ms since the epoch, on the server when it
     * received the time synchronization request.
     */
    public void updateTimeOffset(long sendTime, long receiveTime, long serverTime) {
        long latency = (receiveTime - sendTime) / 2;

        long currentOffset = serverTime + latency - receiveTime;

        updateTimeOffset(currentOffset);
    }

    private void updateTimeOffset(long newTimeOffset) {
        offsetList.add(0, newTimeOffset);
        if (offsetList.size() > listMaxLength) {
            offsetList.remove(listMaxLength);
        }

        //Take a median.
        double median = calculateMedian(offsetList);
        median += Math.abs(median) * 0.5;

        //Average the offsets not above the median plus half its magnitude.
        long sum = 0;
        int count = 0;
        for (int i = 0; i < offsetList.size(); i++) {
            long currentValue = offsetList.get(i);
            if (currentValue <= median) {
                sum += currentValue;
                count += 1;
            }
        }
        timeOffset = sum / count;
    }

    private double calculateMedian(List<Long> list) {
        double median = 0;

        List<Long> newList = new ArrayList<Long>(list);
        Collections.sort(newList);

        int size = newList.size();

        //Handles the case of even number of elements in the list, note -- we're not handling a null or empty list.
        if (size % 2 == 0) {
            int firstPos = size / 2;
            int secondPos = firstPos - 1;
            median = ((((double) newList.get(firstPos)) + newList.get(secondPos)) / 2);

            //Handles the case of an odd number of elements in the list.
        } else {
            median = (newList.get(((size - 1) / 2)));
        }

        return median;
    }

    /**
     * Get the time of the server, in ms since the epoch, based on the time
     * offset.
     *
     * @return Time of the server, in ms since the epoch.
     */
    public long getTime() {
        return System.currentTimeMillis() + timeOffset;
    }

    /**
     * Get the time offset between the client and the server.
     *
     * @return The time the server is offset from the client, in ms
     */
    public long getOffset() {
        return timeOffset;
    }
}

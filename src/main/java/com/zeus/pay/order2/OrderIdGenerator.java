/*
 * Builds an order id from 'C', a 14-digit local timestamp, the channel id padded to 4 digits, the
 * platform order id padded to 5, and four random digits; e.g. channel 12 and order 345 give C, the
 * time, 0012, 00345, then the random tail.
 */
package com.zeus.pay.order2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class OrderIdGenerator {

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss"); // 线程不安全的

    public static String generateOrderId(int channelId, int platformOrderId) {
        StringBuilder orderIdBuilder = new StringBuilder();
        String timeText;
        synchronized (timeFormat) {
            timeText = timeFormat.format(new Date());
        }
        orderIdBuilder.append('C').append(timeText);
        // Padding only sets a minimum width, so a channel id above 9999 or an order id above 99999
        // lengthens the id.
        orderIdBuilder.append(String.format("%04d", channelId)).append(String.format("%05d", platformOrderId));
        Random random = new Random();
        for (int i = 0; i < 4; i++) {
            orderIdBuilder.append(random.nextInt(9));
        }
        return orderIdBuilder.toString();
    }
}

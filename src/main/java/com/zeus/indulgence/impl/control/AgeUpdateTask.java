/*
 * Background check run once from IndulgenceManager.init. For a certified player it derives an age
 * from the stored ID card, or from the stored birthday when the ID card is missing or invalid, and
 * saves that age only when it is higher than the current one. It then loads the play-time windows
 * into IndulgenceManager. Any exception is caught, so a bad ID or config cannot end the worker.
 */
package com.zeus.indulgence.impl.control;

import android.text.TextUtils;

import com.zeus.core.impl.utils.NumberUtils;
import com.zeus.realname.impl.certification.IdCardParser;
import com.zeus.realname.impl.certification.RealNameManager;

/**
 * 防沉迷配置校验，更新玩家年龄任务
 */
final class AgeUpdateTask implements Runnable {

    @Override
    public void run() {
        try {
            if (IndulgenceManager.isRealNameCertified()) {
                int age = -1;
                String idCard = RealNameManager.getIdCard();
                //读取身份证
                if (!TextUtils.isEmpty(idCard) && IdCardParser.isValidIdCard(idCard)) {
                    age = IdCardParser.getAgeFromIdCard(idCard);
                    // The stored age is only ever raised, never lowered. For example, stored 15
                    // and parsed 16 saves 16, while parsed 14 is ignored.
                    if (age > IndulgenceManager.getAge()) {
                        RealNameManager.setPlayerAge(age);
                    }
                } else {
                    //读取生日
                    String birthday = RealNameManager.getBirthday();
                    if (!TextUtils.isEmpty(birthday) && NumberUtils.isNumber(birthday)) {
                        age = IdCardParser.getAgeFromBirthday(birthday);
                        if (age > IndulgenceManager.getAge()) {
                            RealNameManager.setPlayerAge(age);
                        }
                    }
                }
            }

            // 更新时间段限制配置（日期范围，星期，小时范围）
            String config = "[{\"type\":\"dayrange\",\"days\":\"20210919-20210921\",\"time\":\"20:00-21:00\"},{\"type\":\"dayrange\",\"days\":\"20211001-20211007\",\"time\":\"20:00-21:00\"},{\"type\":\"weekdays\",\"days\":\"5,6,7\",\"time\":\"20:00-21:00\"}]";
            // The literal holds two "dayrange" entries and one "weekdays" entry. parseTimeConfig
            // replaces the shared windows that isPlayAllowed and isHoliday read.
            if (!TextUtils.isEmpty(config)) {
                IndulgenceManager.parseTimeConfig(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

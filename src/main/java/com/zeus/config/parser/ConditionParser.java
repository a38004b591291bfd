/*
 * Contract for converting one raw condition entry into a typed Condition model.
 */
package com.zeus.config.parser;

import com.zeus.config.entity.ConfigInfo;
import com.zeus.config.rule.Condition;

public interface ConditionParser<T extends Condition> {
    T convert(ConfigInfo.Condition condition);
}

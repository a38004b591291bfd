/*
 * Parsed configuration entry holding a trimmed key, its default value, and the conditions that may
 * select another value. DefaultConfigParser leaves the condition list null when the source had
 * none, so callers must handle null as well as an empty list.
 */
package com.zeus.config.rule;

import java.util.List;

/**
 * 配置实体，执行条件参数的一个配置
 */
public class ConfigItem {
    /**
     * 配置使用者根据key来存取配置值
     */
    private String key;//values的key
    /**
     * 默认的值
     */
    private String value;

    private List<Condition> conditions;//条件列表

    /**
     * 获取所有条件
     */
    public List<Condition> getConditions() {
        return conditions;
    }

    /**
     * 设置默认的值
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 设置判断的条件
     */
    public void setConditions(List<Condition> conditions) {
        this.conditions = conditions;
    }

    /**
     * 获取配置项的默认值
     */
    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}

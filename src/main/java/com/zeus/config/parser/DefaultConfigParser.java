/*
 * Converts a raw configuration entry into a ConfigItem by trimming its key and value and running
 * each raw condition through a ConditionParser. An entry lacking a key or value produces null. A
 * condition that fails to convert is dropped on its own, so one bad condition does not discard the
 * whole entry.
 */
package com.zeus.config.parser;

import android.text.TextUtils;

import com.zeus.config.entity.ConfigInfo;
import com.zeus.config.rule.Condition;
import com.zeus.config.rule.ConfigItem;
import com.zeus.config.util.Args;

import java.util.ArrayList;
import java.util.List;

public class DefaultConfigParser implements ConfigParser<ConfigItem> {

	private ConditionParser<Condition> conditionParser;

	public DefaultConfigParser(){
		this(null);
	}

	/**
	 * A null argument falls back to DefaultConditionParser.
	 */
	public DefaultConfigParser(ConditionParser<Condition> configParser) {
		if(configParser == null){
			configParser = new DefaultConditionParser();
		}
		this.conditionParser = configParser;
	}

	@Override
	public ConfigItem parse(ConfigInfo configInfo) {
		if(configInfo == null || TextUtils.isEmpty(configInfo.getKey()) ||
				TextUtils.isEmpty(configInfo.getValue())){
			return null;
		}

		// Stays null when Args.isEmpty reports no source conditions; otherwise it is a new list,
		// which may end up empty if every condition is rejected, so callers see either null or a
		// possibly empty list.
		List<Condition> conditionList = null;
		List<ConfigInfo.Condition> conditions = configInfo.getConditions();
		if(!Args.isEmpty(conditions)){
			conditionList = new ArrayList<>();

			for (ConfigInfo.Condition condition : conditions){
				Condition conditionModel = null;
				if(this.conditionParser != null){
					conditionModel = this.conditionParser.convert(condition);
				}

				if(conditionModel != null){
					conditionList.add(conditionModel);
				}
			}

		}

		ConfigItem config = new ConfigItem();
		config.setKey(configInfo.getKey().trim());
		config.setValue(configInfo.getValue().trim());
		config.setConditions(conditionList);

		return config;
	}
}

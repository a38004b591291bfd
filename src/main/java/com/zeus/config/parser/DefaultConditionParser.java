/*
 * Turns one raw condition into a Condition model by handing its trimmed expression to a rule set
 * parser and storing the trimmed value alongside the resulting rules. The rule set parser is fixed
 * at construction.
 */
package com.zeus.config.parser;

import android.text.TextUtils;

import com.zeus.config.entity.ConfigInfo;
import com.zeus.config.rule.Condition;
import com.zeus.config.rule.Rule;

import java.util.List;

public class DefaultConditionParser implements ConditionParser<Condition> {
    private RuleSetParser<Rule> ruleSetParser;

    public DefaultConditionParser() {
        this(null);
    }

    /**
     * A null argument falls back to DefaultRuleSetParser, so the field is set to a usable parser
     * either way.
     */
    public DefaultConditionParser(RuleSetParser<Rule> ruleSetParser) {
        if (ruleSetParser == null) {
            ruleSetParser = new DefaultRuleSetParser();
        }
        this.ruleSetParser = ruleSetParser;
    }

    @Override
    public Condition convert(ConfigInfo.Condition condition) {
        // Both the expression and the value are required; if either is missing the result is null,
        // and DefaultConfigParser skips null results.
        if(condition ==null  || TextUtils.isEmpty(condition.getExp())
                || TextUtils.isEmpty(condition.getValue())){
            return null;
        }

        Condition conditionModel = new Condition();
        // With the default parser, an expression that is only whitespace trims to empty text and
        // yields null rules.
        List<Rule> rules = ruleSetParser.parse(condition.getExp().trim());
        conditionModel.setRules(rules);
        conditionModel.setConditionValue(condition.getValue().trim());

        return conditionModel;
    }
}

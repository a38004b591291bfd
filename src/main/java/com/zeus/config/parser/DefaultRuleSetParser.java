/*
 * Parses a condition expression into a list of rules. parse splits the text on the literal " && ",
 * then parseRule handles each piece: extractOperator finds a space-padded symbol, the piece is
 * split on it into an element name and a value, and findElement and findSymbol map those strings
 * to enum constants by exact match. Pieces that cannot be parsed are logged and dropped instead of
 * failing the whole expression, so the result can be shorter than the number of pieces, or empty.
 * The class keeps no state between calls.
 */
package com.zeus.config.parser;

import android.text.TextUtils;

import com.zeus.config.condition.symbol.Symbol;
import com.zeus.config.rule.ConditionElement;
import com.zeus.config.rule.Rule;
import com.zeus.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DefaultRuleSetParser implements RuleSetParser<Rule> {
    /**
     * Tag attached to every warning logged by parseRule.
     */
    private final static String LOG_TAG = "com.zeus.config.b.d.d";

    /**
     * Maps an element name to its constant by exact, case-sensitive comparison with each
     * constant's value; unknown or empty text gives null. A new ConditionElement constant is only
     * recognized once a branch is added here.
     */
    private ConditionElement findElement(String element) {
        if (TextUtils.isEmpty(element)) {
            return null;
        }

        if (element.equals(ConditionElement.USER_LIST.getValue()))
            return ConditionElement.USER_LIST;
        if (element.equals(ConditionElement.USER_ID.getValue()))
            return ConditionElement.USER_ID;
        if (element.equals(ConditionElement.POSITION.getValue()))
            return ConditionElement.POSITION;
        if (element.equals(ConditionElement.CHANNEL.getValue()))
            return ConditionElement.CHANNEL;
        if (element.equals(ConditionElement.PAY_AMOUNT.getValue()))
            return ConditionElement.PAY_AMOUNT;
        if (element.equals(ConditionElement.PLAY_DURATION.getValue()))
            return ConditionElement.PLAY_DURATION;
        if (element.equals(ConditionElement.APP_VERSION.getValue()))
            return ConditionElement.APP_VERSION;
        if (element.equals(ConditionElement.AD_PLATFORM.getValue()))
            return ConditionElement.AD_PLATFORM;
        if (element.equals(ConditionElement.GAME_NAME.getValue()))
            return ConditionElement.GAME_NAME;
        if (element.equals(ConditionElement.DATE_YEAR.getValue()))
            return ConditionElement.DATE_YEAR;
        if (element.equals(ConditionElement.DATE_MONTH.getValue()))
            return ConditionElement.DATE_MONTH;
        if (element.equals(ConditionElement.DATE_DAY.getValue()))
            return ConditionElement.DATE_DAY;
        if (element.equals(ConditionElement.DATE_HOUR.getValue()))
            return ConditionElement.DATE_HOUR;
        if (element.equals(ConditionElement.DATE_MINUTE.getValue()))
            return ConditionElement.DATE_MINUTE;
        if (element.equals(ConditionElement.DATE_WEEK.getValue()))
            return ConditionElement.DATE_WEEK;
        if (element.equals(ConditionElement.APP_PUBLISHER.getValue()))
            return ConditionElement.APP_PUBLISHER;

        return null;
    }

    /**
     * Same exact-match lookup for operator text; text matching none of these ten symbols gives
     * null.
     */
    private Symbol findSymbol(String symbol) {
        if (TextUtils.isEmpty(symbol)) {
            return null;
        }

        if (symbol.equals(Symbol.INCLUDE.getValue())) return Symbol.INCLUDE;
        if (symbol.equals(Symbol.EXCLUDE.getValue())) return Symbol.EXCLUDE;
        if (symbol.equals(Symbol.IN.getValue())) return Symbol.IN;
        if (symbol.equals(Symbol.NIN.getValue())) return Symbol.NIN;
        if (symbol.equals(Symbol.EQUAL.getValue())) return Symbol.EQUAL;
        if (symbol.equals(Symbol.UNEQUAL.getValue())) return Symbol.UNEQUAL;
        if (symbol.equals(Symbol.GREATER_THAN.getValue())) return Symbol.GREATER_THAN;
        if (symbol.equals(Symbol.LESS_THAN.getValue())) return Symbol.LESS_THAN;
        if (symbol.equals(Symbol.GREATER_THAN_EQUAL.getValue())) return Symbol.GREATER_THAN_EQUAL;
        if (symbol.equals(Symbol.LESS_THAN_EQUAL.getValue())) return Symbol.LESS_THAN_EQUAL;

        return null;
    }

    /**
     * Returns the first symbol, in the fixed order below, whose value appears in the text with one
     * space on each side, and returns it with that padding. An operator written without
     * surrounding spaces is therefore not found. If a piece contains two different symbols, the
     * one earlier in this order wins, whatever its position in the text.
     */
    private String extractOperator(String text){
        if(!TextUtils.isEmpty(text)){
            if(text.contains(" " + Symbol.INCLUDE.getValue() + " ")){
                return " " + Symbol.INCLUDE.getValue() + " ";
            }else if(text.contains(" " + Symbol.EXCLUDE.getValue() + " ")){
                return " " + Symbol.EXCLUDE.getValue() + " ";
            }else if(text.contains(" " + Symbol.IN.getValue() + " ")){
                return " " + Symbol.IN.getValue() + " ";
            }else if(text.contains(" " + Symbol.NIN.getValue() + " ")){
                return " " + Symbol.NIN.getValue() + " ";
            }else if(text.contains(" " + Symbol.EQUAL.getValue() + " ")){
                return " " + Symbol.EQUAL.getValue() + " ";
            }else if(text.contains(" " + Symbol.UNEQUAL.getValue() + " ")){
                return " " + Symbol.UNEQUAL.getValue() + " ";
            }else if(text.contains(" " + Symbol.GREATER_THAN.getValue() + " ")){
                return " " + Symbol.GREATER_THAN.getValue() + " ";
            }else if(text.contains(" " + Symbol.LESS_THAN.getValue() + " ")){
                return " " + Symbol.LESS_THAN.getValue() + " ";
            }else if(text.contains(" " + Symbol.GREATER_THAN_EQUAL.getValue() + " ")){
                return " " + Symbol.GREATER_THAN_EQUAL.getValue() + " ";
            }else if(text.contains(" " + Symbol.LESS_THAN_EQUAL.getValue() + " ")){
                return " " + Symbol.LESS_THAN_EQUAL.getValue() + " ";
            }
        }
        return null;
    }

    /**
     * Returns null when no operator is found, when the split does not give exactly two parts, or
     * when the element is unknown. An unknown symbol still yields a rule, but one without an
     * Operate.
     */
    private Rule parseRule(String ruleExp) {
        String operator = extractOperator(ruleExp);
        if(TextUtils.isEmpty(operator)){
            LogUtils.w(LOG_TAG,"[condition format error] " + ruleExp);
            return null;
        }else{
            // split drops trailing empty strings, and a piece containing the operator twice yields
            // three parts, so both cases fail the length check below.
            String[] array = ruleExp.split(operator);
            //组成的部分必须是2部分
            if(array.length == 2){
                String element = array[0].trim();
                ConditionElement tokenType = parseElement(element);
                if (tokenType != null) {
                    Rule rule = new Rule();
                    rule.setElement(tokenType);

                    // Trimming removes the padding added by extractOperator, leaving the bare
                    // symbol text that findSymbol compares against.
                    Symbol symbol = parseOperate(operator.trim());
                    if(symbol != null){
                        Rule.Operate operate = new Rule.Operate();
                        operate.setSymbol(symbol);
                        operate.setValue(array[1].trim());
                        rule.setOperate(operate);
                    }else{
                        LogUtils.w(LOG_TAG,"[don't support symbol] " + operator);
                    }
                    // Returned even when the symbol lookup failed, in which case operate stays
                    // null for callers to handle.
                    return rule;
                } else {
                    LogUtils.w(LOG_TAG,"[don't support element] " + element);
                    return null;
                }
            }else{
                LogUtils.w(LOG_TAG,"[condition format error] " + ruleExp);
            }

            return null;
        }

    }

    /**
     * Guards against empty text before the lookup; findElement repeats the same check.
     */
    private ConditionElement parseElement(String element) {
        if(!TextUtils.isEmpty(element)){
            return findElement(element);
        }
        return null;
    }

    private Symbol parseOperate(String operate) {
        if(!TextUtils.isEmpty(operate)){
            return findSymbol(operate);
        }
        return null;
    }

    /**
     * Returns null for null or empty input, otherwise a new list that may be empty. The separator
     * must be exactly " && " with single spaces. Example: "E1 S v1 && junk" splits into two
     * pieces; the first becomes a rule with element E1, symbol S and value "v1", while the second
     * has no operator, is logged and skipped, so the list holds one rule.
     */
    @Override
    public List<Rule> parse(String ruleSetExp) {
        if(!TextUtils.isEmpty(ruleSetExp)){
            String[] array = ruleSetExp.split(" && ");
            List<Rule> ruleList = new ArrayList<>();
            for (String rule : array){
                Rule ruleModel = parseRule(rule);
                if(ruleModel != null){
                    ruleList.add(ruleModel);
                }
            }
            return ruleList;
        }
        return null;
    }


}

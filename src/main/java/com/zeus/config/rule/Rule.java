/*
 * One comparison within a condition: the element being tested plus an Operate holding the symbol
 * and the right-hand value. DefaultRuleSetParser builds these and sets the operate only when the
 * symbol text is recognized, so a Rule may carry an element together with a null operate.
 */
package com.zeus.config.rule;

import com.zeus.config.condition.symbol.Symbol;

/**
 * 规则 user.position=北京
 */
public class Rule {

    /**
     * 元素的类型
     */
    private ConditionElement element;
    /**
     * 数学运算公式
     */
    private Operate operate;

    public ConditionElement getElement() {
        return element;
    }

    public void setElement(ConditionElement element) {
        this.element = element;
    }

    public void setOperate(Operate operate) {
        this.operate = operate;
    }

    public Operate getOperate() {
        return operate;
    }

    @Override
    public String toString() {
        return "Rule{" +
                "element=" + element +
                ", operate=" + operate +
                '}';
    }

    /**
     * Right-hand side of a rule. The value is kept as the trimmed text after the operator, with no
     * type conversion, so any numeric or date comparison must be done by the code that evaluates
     * the rule.
     */
    public static class Operate{
        /**
         * 符号，如 =、≠、&gt、&lt
         */
        private Symbol symbol;
        /**
         *比较的值，要怎样的值才成立
         */
        private String value;

        public Symbol getSymbol() {

            return symbol;
        }

        public void setSymbol(Symbol symbol) {
            this.symbol = symbol;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {

            return value;
        }

        @Override
        public String toString() {
            return "Operate{" +
                    "symbol=" + symbol +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

}

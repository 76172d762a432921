package com.wellebex.winner.application.hsactivity.trade.base.model;

/**
 * What happened on a configurable order form: the field whose value the user changed, and the
 * value.
 */
public class Action {

    private final Label label;
    private final String value;

    public Action(Label label, String value) {
        this.label = label;
        this.value = value;
    }

    public Label getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}

package com.wellebex.winner.application.hsactivity.home.components;

import java.io.Serializable;

/**
 * A home-screen icon that asked for a trade login; the login hands it on in its
 * "trade_login_success" broadcast.
 */
public class CenterControlData implements Serializable {

    private static final long serialVersionUID = 1L;
}

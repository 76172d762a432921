package com.cloudroom.cloudroomvideosdk;

/**
 * The data of the CloudRoom server stand-in (CloudroomServer): its auth accounts (name, password;
 * the nameless one is its open account) and its waiting queues (id, name).
 */
final class CloudroomAccounts {

    static final String[][] AUTH = {
            {"wellebex", "wb2024"},
            {"", "123456"},
    };

    static final Object[][] QUEUES = {
            {1, "开户见证"},
            {2, "业务办理"},
    };

    private CloudroomAccounts() {
    }
}

package com.bairuitech.anychat;

/**
 * The accounts of the AnyChat server stand-in (AnyChatServer): name, password, user id. The
 * agents are accounts too; they call the users in.
 */
final class AnyChatAccounts {

    static final Object[][] ALL = {
            {"zhangsan", "zs2024", 10001},
            {"lisi", "ls2024", 10002},
            {"agent01", "ag2024", 90001},
            {"agent02", "ag2024", 90002},
    };

    private AnyChatAccounts() {
    }
}

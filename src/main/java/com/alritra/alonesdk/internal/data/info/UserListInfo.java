package com.alritra.alonesdk.internal.data.info;

import java.util.List;

/**
 * The accounts known on this device.
 */
public class UserListInfo {
    public List<LoginInfo> users;
}

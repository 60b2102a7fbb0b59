// Stand-in for the channel SDK's listener of the same name.
package com.kingcheergame.jqgamesdk.result;

public interface SwitchAccountListener {
    void onLogout();
}

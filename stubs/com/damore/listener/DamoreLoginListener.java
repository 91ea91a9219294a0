// Stand-in for the Damore SDK's sign-in callback.
package com.damore.listener;

import com.damore.entity.DamoreLoginInfo;

public interface DamoreLoginListener {
    void DamoreLoginInfo(DamoreLoginInfo loginInfo);
}

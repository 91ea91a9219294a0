// Stand-in for the Damore SDK's purchase callback.
package com.damore.listener;

public interface DamoreExchangeListener {
    void paymentSucces();

    void paymentFailure();
}

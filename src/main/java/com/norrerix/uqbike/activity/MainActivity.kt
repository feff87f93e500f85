/*
 * Home screen with three buttons that open the login, top-up and deposit screens. Login opens
 * through LoginActivity's own start helper. The other two open through intents built by their
 * screens' createIntent.
 */
package com.norrerix.uqbike.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norrerix.uqbike.R
import com.norrerix.uqbike.base.BaseActivity
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        button_login.setOnClickListener { LoginActivity.start(this) }
        button_charge.setOnClickListener { startActivity(ChargeActivity.createIntent(this)) }
        button_deposit.setOnClickListener { startActivity(DepositActivity.createIntent(this)) }
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, MainActivity::class.java)
    }
}

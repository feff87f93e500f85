/*
 * Screen where a logged-in user submits a name and ID number for verification. Empty fields are
 * refused with a toast and nothing is sent. Otherwise the request runs behind a loading dialog. On
 * success it stores the returned user, sets RESULT_OK and finishes. On failure it shows the error
 * and stays open.
 */
package com.norrerix.uqbike.activity

import android.app.Activity
import android.os.Bundle
import com.norrerix.uqbike.R
import com.norrerix.uqbike.base.BaseActivity
import com.norrerix.uqbike.mvp.model.Api
import com.norrerix.uqbike.mvp.model.UserModel
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_name_auth.*
import org.jetbrains.anko.toast

class NameAuthActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_name_auth)
        button_submit.setOnClickListener { submit() }
    }

    private fun submit() {
        val name = edit_name.text.toString()
        val idNo = edit_id_no.text.toString()
        if (name.isEmpty() || idNo.isEmpty()) {
            toast(getString(R.string.name_auth_not_empty))
            return
        }
        // The saved token is sent as it is; Api.call leaves a null parameter out of the query.
        val request = Api.call("nameAuth", "token" to UserModel.getToken(), "name" to name, "idNo" to idNo)
            .map { UserModel.setUser(it.getJSONObject("data")) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loadingDialogHelper.dismiss()
                setResult(Activity.RESULT_OK)
                finish()
            }, {
                loadingDialogHelper.dismiss()
                toast(it.message.toString())
            })
        // The dialog is shown after subscribing. Cancelling it disposes the request, so neither
        // callback runs.
        loadingDialogHelper.show { request.dispose() }
    }
}

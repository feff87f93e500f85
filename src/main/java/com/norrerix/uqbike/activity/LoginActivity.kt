/*
 * Runs phone-number login with an SMS auth code. The screen checks the input and hands sending,
 * login and countdown work to LoginPresenter, then reacts through the LoginContract.View callbacks
 * it implements. The presenter follows this activity's lifecycle and drives the auth-code button
 * through onGetAuthCodeResendDelay and onCountDown. After onLoginSuccess, the user goes through
 * real-name authentication when the deposit data asks for it, then to the caller's success intent
 * or to MainActivity, and onActivityResult carries that chain on. A loading dialog covers each
 * request and is dismissed on success or in showErrMsg.
 */
package com.norrerix.uqbike.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import com.norrerix.maintenance.utils.bindExtra
import com.norrerix.uqbike.R
import com.norrerix.uqbike.base.BaseActivity
import com.norrerix.uqbike.bean.AdDeposit
import com.norrerix.uqbike.bean.User
import com.norrerix.uqbike.mvp.constract.LoginContract
import com.norrerix.uqbike.mvp.model.UserModel
import com.norrerix.uqbike.mvp.presenter.LoginPresenter
import com.yankaibang.plugin.ClickAntiShakeHelper

import kotlinx.android.synthetic.main.activity_login.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast

class LoginActivity : BaseActivity(), LoginContract.View, TextWatcher {
    private val presenter = LoginPresenter(this)
    /**
     * Optional intent passed to start(). When present, it is launched after a successful login,
     * and after name authentication if that was needed, instead of MainActivity.
     */
    private val successIntent: Intent? by bindExtra(EXTRA_SUCCESS_INTENT)

    companion object {
        // These request codes let onActivityResult tell which step of the post-login chain has
        // just returned.
        private const val REQUEST_NAME_AUTH = 1
        private const val REQUEST_SUCCESS_INTENT = 2
        private const val EXTRA_SUCCESS_INTENT = "EXTRA_SUCCESS_INTENT"

        // Entry point for other screens, which calls UserModel.logout() before opening login.
        // NEW_TASK allows starting from a non-Activity context, and SINGLE_TOP avoids stacking a
        // second copy when this screen is already on top.
        fun start(context: Context, successIntent: Intent? = null) {
            UserModel.logout()
            val intent = Intent(context, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra(EXTRA_SUCCESS_INTENT, successIntent)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar_title.text = getString(R.string.login)
        toolbar.setNavigationIcon(R.drawable.icon_back)
        // Each click listener owns its own ClickAntiShakeHelper and ignores the click when that
        // helper's check(v) returns false.
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            private val clickHelper = ClickAntiShakeHelper()

            override fun onClick(v: View) {
                if (!clickHelper.check(v)) return
                onBackPressed()
            }

        })

        lifecycle.addObserver(presenter)
        button_auth_code.setOnClickListener(object : View.OnClickListener {
            private val clickHelper = ClickAntiShakeHelper()

            override fun onClick(v: View) {
                if (!clickHelper.check(v)) return
                sendAuthCode()
            }
        })
        btn_login.setOnClickListener(object : View.OnClickListener {
            private val clickHelper = ClickAntiShakeHelper()

            override fun onClick(v: View) {
                if (!clickHelper.check(v)) return
                login()
            }
        })
        // The activity itself is the TextWatcher, and only afterTextChanged does any work.
        edit_phone_number.addTextChangedListener(this)
        image_clear_phone.setOnClickListener(object : View.OnClickListener {
            private val clickHelper = ClickAntiShakeHelper()

            override fun onClick(v: View) {
                if (!clickHelper.check(v)) return
                edit_phone_number.text = null
            }
        })

        check_register_agree.text = getRegisterAgreeSpannable()
        check_register_agree.isClickable = true
        // LinkMovementMethod is what lets the two ClickableSpans in the agreement text receive
        // taps.
        check_register_agree.movementMethod = LinkMovementMethod.getInstance()
        //这句代码会将点击事件的背景颜色去掉
        check_register_agree.highlightColor = Color.TRANSPARENT
        // Login can only be pressed while the agreement box is checked.
        check_register_agree.setOnCheckedChangeListener { _, isChecked ->
            btn_login.isEnabled = isChecked
        }
    }

    /**
     * Back, whether the hardware key or the toolbar arrow, opens MainActivity instead of returning
     * to the previous screen.
     */
    override fun onBackPressed() {
        startActivity(MainActivity.createIntent(this))
    }

    /**
     * Builds the agreement sentence with the user-agreement and privacy-policy phrases made
     * clickable. Each phrase is found case-insensitively in the full sentence and spanned over
     * exactly its length, so a phrase found at index 7 with length 6 covers characters 7 up to 13.
     */
    private fun getRegisterAgreeSpannable(): SpannableString {
        val userAgreementText = getString(R.string.user_agreement)
        val privacyPolicyText = getString(R.string.privacy_agreement)
        val text = getString(R.string.register_agree)
        val spannableString = SpannableString(text)
        val serviceClickableSpan =
            createClickableSpan(userAgreementText, getString(R.string.url_customer_service))
        val policyClickableSpan =
            createClickableSpan(privacyPolicyText, getString(R.string.url_privacy_agreement))
        run {
            val indexOf = text.indexOf(userAgreementText, 0, true)
            spannableString.setSpan(
                serviceClickableSpan,
                indexOf,
                indexOf + userAgreementText.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        run {
            val indexOf = text.indexOf(privacyPolicyText, 0, true)
            spannableString.setSpan(
                policyClickableSpan,
                indexOf,
                indexOf + privacyPolicyText.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    /**
     * The returned span draws its phrase in the primary color with no underline, and a tap opens
     * WebActivity with the given title and url.
     */
    private fun createClickableSpan(title: String, url: String): ClickableSpan {
        return object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                //设置下划线
                ds.isUnderlineText = false
                //设置颜色
                ds.color = resources.getColor(R.color.colorPrimary)
            }

            override fun onClick(v: View) {
                startActivity<WebActivity>(
                    WebActivity.TITLE to title, WebActivity.URL to url
                )
            }

        }
    }

    /**
     * Runs after every edit. The clear icon is hidden while the field is empty, and the presenter
     * is asked for the remaining resend delay of the current number, which comes back through
     * onGetAuthCodeResendDelay.
     */
    override fun afterTextChanged(s: Editable?) {
        image_clear_phone.visibility =
            if (edit_phone_number.text.isEmpty()) View.INVISIBLE else View.VISIBLE
        presenter.getAuthCodeResendDelay(edit_phone_number.text.toString())
    }

    override fun beforeTextChanged(
        s: CharSequence?, start: Int, count: Int, after: Int
    ) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Starts the presenter's countdown from the delay it found for the number now in the field.
     */
    override fun onGetAuthCodeResendDelay(time: Long) {
        presenter.startCountdown(time)
    }

    /**
     * Called for each countdown value. While time is above zero, the button shows it with a
     * seconds unit and stays disabled; at zero or below it gets its normal label back and is
     * enabled. So 3, 2 and 1 keep it locked, and 0 unlocks it.
     */
    override fun onCountDown(time: Long) {
        if (time > 0) {
            button_auth_code.text = getString(R.string.second_with_unit, time)
            button_auth_code.isEnabled = false
        } else {
            button_auth_code.text = getString(R.string.get_auth_code)
            button_auth_code.isEnabled = true
        }
    }

    /**
     * Nothing is sent unless the number passes checkPhone. The loading dialog's cancel action
     * cancels the request handle that the presenter returned.
     */
    private fun sendAuthCode() {
        val phone = edit_phone_number.text.toString()
        if (!checkPhone(phone)) return

        val cancellable = presenter.sendAuthCode(phone)
        loadingDialogHelper.show { cancellable.cancel() }
    }

    override fun onSendAuthCodeSuccess() {
        toast(getString(R.string.auth_code_sent))
        loadingDialogHelper.dismiss()
        // After a successful send, the button is locked by a countdown that starts from 60.
        presenter.startCountdown(60)
    }

    private fun login() {
        val phone = edit_phone_number.text.toString()
        val authCode = edit_auth_code.text.toString()
        // The checks run in order, so only the first failing one shows its toast.
        if (!checkPhone(phone) || !checkAuthCode(authCode)) return

        val cancellable = presenter.login(phone, authCode)
        loadingDialogHelper.show { cancellable.cancel() }
    }

    /**
     * Name authentication is required only when the user is not yet name-authenticated and
     * adDeposit is non-null with needNameAuth set; a null adDeposit skips it. Otherwise the
     * success intent is launched for a result, or MainActivity if none was passed.
     */
    override fun onLoginSuccess(user: User, adDeposit: AdDeposit?) {
        toast(getString(R.string.login_success))
        loadingDialogHelper.dismiss()
        if (!user.isNameAuth && adDeposit != null && adDeposit.needNameAuth) {
            startActivityForResult<NameAuthActivity>(REQUEST_NAME_AUTH)
        } else {
            if (successIntent != null) {
                startActivityForResult(successIntent, REQUEST_SUCCESS_INTENT)
            } else {
                startActivity(MainActivity.createIntent(this))
            }
        }
    }

    /**
     * Carries the chain on whatever resultCode is. Coming back from name authentication launches
     * the success intent if one exists, or else MainActivity. Coming back from the success intent
     * opens MainActivity. Other request codes get no handling here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_NAME_AUTH && successIntent != null) {
            startActivityForResult(successIntent, REQUEST_SUCCESS_INTENT)
        } else if (requestCode in listOf(REQUEST_NAME_AUTH, REQUEST_SUCCESS_INTENT)) {
            startActivity(MainActivity.createIntent(this))
        }
    }

    /**
     * Accepts a string of exactly 11 characters and does not check that they are digits. A
     * 10-character input is rejected with a toast.
     */
    private fun checkPhone(phone: String): Boolean {
        if (phone.isEmpty() || phone.length != 11) {
            toast(getString(R.string.phone_num_not_meet_the_rule))
            return false
        }
        return true
    }

    /**
     * Only emptiness is checked here.
     */
    private fun checkAuthCode(authCode: String): Boolean {
        if (authCode.isEmpty()) {
            toast(getString(R.string.auth_code_can_not_be_empty))
            return false
        }
        return true
    }

    /**
     * Common error path for presenter failures, which closes the loading dialog before showing the
     * message.
     */
    override fun showErrMsg(message: String) {
        loadingDialogHelper.dismiss()
        toast(message)
    }
}

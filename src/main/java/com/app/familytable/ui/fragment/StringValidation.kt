package com.app.familytable.ui.fragment

import com.app.familytable.Validator

/** True when the text is an e-mail address by Validator's pattern. */
fun String.isValidEmail(): Boolean = Validator.EMAIL_PATTERN.matches(this)

/** True when the text is a password by Validator's pattern: 8 to 40 characters with a lower case
 * and an upper case letter, a digit and one of @#$%!. */
fun String.isValidPassword(): Boolean = Validator.PASSWORD_PATTERN.matcher(this).matches()

/*
 * Checks sign-up and login form fields against two fixed regular expressions and returns one
 * pass/fail flag, without saying which field failed.
 */
package com.app.familytable

import java.util.regex.Pattern

object Validator {
    val EMAIL_PATTERN =
            Regex(  "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")
    /**
     * A whole match needs 8 to 40 characters with at least one lowercase letter, one uppercase
     * letter, one digit, and one of @#$%!.
     */
    val PASSWORD_PATTERN: Pattern = Pattern
            .compile("((?=.*[a-z])(?=.*\\d)(?=.*[A-Z])"
                            + "(?=.*[@#\$%!]).{8,40})")
    fun validationSignUpInput(name:String,email:String,number:String,pass:String,confPass:String):Boolean{
        if(name.isNotEmpty()){
            if(email.isNotEmpty() && EMAIL_PATTERN.matches(email)){
                if(pass.isNotEmpty() && PASSWORD_PATTERN.matcher(pass).matches()){
                    return confPass.isNotEmpty() && confPass == pass
                }
            }
        }
        return false
    }
    fun validationLoginInput(email:String,pass:String):Boolean{
        if(email.isNotEmpty() && EMAIL_PATTERN.matches(email)){
            return pass.isNotEmpty() && PASSWORD_PATTERN.matcher(pass).matches()
        }
        return false
    }
}

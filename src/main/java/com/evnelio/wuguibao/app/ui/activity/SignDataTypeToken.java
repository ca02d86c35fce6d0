/*
 * Gson type token for SignDataModel, whose getType lets SignActivity parse stored JSON into that
 * model.
 */
package com.evnelio.wuguibao.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.evnelio.wuguibao.app.mvp.model.SignDataModel;

class SignDataTypeToken extends TypeToken<SignDataModel> {
    final SignActivity activity;

    SignDataTypeToken(SignActivity activity) {
        this.activity = activity;
    }
}

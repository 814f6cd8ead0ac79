/*
 * Stand-in for the account, payment and share service of the alone SDK: its sign-in request
 * manager. getToken4Sns trades a social-network identity for a session token, here issued
 * locally: the token is derived from the identity's ids (its snsToken, or all ids when there is
 * none), so the same social sign-in always gets the same token.
 */
package com.alritra.alonesdk.internal.login;

import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.login.IdentityInfo;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Callable;

import rx.Observable;

public class AloneLoginReqManager {

    private static final AloneLoginReqManager INSTANCE = new AloneLoginReqManager();

    private AloneLoginReqManager() { }

    public static AloneLoginReqManager get() {
        return INSTANCE;
    }

    /**
     * Emits one Result and completes: code 0 with TokenInfo(token, identity.type, true), or code 1
     * with a message when the identity has no ids to sign in with. params are not needed here.
     */
    public Observable<Result<TokenInfo>> getToken4Sns(final IdentityInfo identity,
                                                      HashMap<String, String> params) {
        return Observable.fromCallable(new Callable<Result<TokenInfo>>() {
            @Override
            public Result<TokenInfo> call() {
                Result<TokenInfo> result = new Result<>();
                if (identity == null || identity.ids == null || identity.ids.isEmpty()) {
                    result.code = 1;
                    result.msg = "identity has no ids to sign in with";
                    return result;
                }
                String source = identity.ids.get("snsToken");
                if (source == null || source.isEmpty()) {
                    source = new TreeMap<>(identity.ids).toString();
                }
                String token = UUID.nameUUIDFromBytes((identity.type + ":" + source)
                        .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
                result.code = 0;
                result.msg = "ok";
                result.data = new TokenInfo(token, identity.type, true);
                return result;
            }
        });
    }
}

// Stand-in for the Huawei HMS push SDK: the answer to a token request.
package com.huawei.hms.support.api.push;

public class TokenResult {
    private final TokenResp mTokenRes;

    public TokenResult(TokenResp tokenRes) {
        mTokenRes = tokenRes;
    }

    public TokenResp getTokenRes() {
        return mTokenRes;
    }

    public static class TokenResp {
        private final String mToken;

        public TokenResp(String token) {
            mToken = token;
        }

        public String getToken() {
            return mToken;
        }
    }
}

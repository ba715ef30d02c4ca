/*
 * Supplies RongIM with user profiles by delegating each id lookup to
 * InitApplication.getRongUserInfo.
 */
package app.torteno.com.douhao.tool;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

final class RongUserInfoProvider implements RongIM.UserInfoProvider {

        @Override
        public UserInfo getUserInfo(String userId) {
            return InitApplication.getRongUserInfo(userId);
        }
    }

/*
 * Opens an account-deletion web page. After a debounce keyed "delete", it picks one of three base
 * addresses from the SDK config flags and appends game, op and language values. It then adds
 * account and token when user info exists, the server id when set, and the role id, and hands the
 * finished link to LoginManager.
 */
package neo.sdk;

import android.text.TextUtils;
import android.view.View;

import java.net.URLEncoder;

import app.login.LoginManager;
import app.login.UserInfo;
import config.SdkConfig;
import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;

/**
 * 删除账号点击监听器
 * 构建账号删除页面URL并打开引导用户跳转
 */
public final class DeleteAccountClickListener implements View.OnClickListener {

    public final NeoLoginDialog2 host;

    public DeleteAccountClickListener(NeoLoginDialog2 dialog) {
        this.host = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (!NeoUtils.isFastClick("delete", host.activity, true)) {
            String baseUrl;

            // The secondary flag is checked first, so when the config reports both secondary and
            // tertiary the secondary address wins.
            if (SdkConfig.getInstance().usesSecondaryDomain()) {
                baseUrl = "https://accounts.second-studio.example/delete";
            } else if (SdkConfig.getInstance().usesTertiaryDomain()) {
                baseUrl = "https://accounts.third-studio.example/delete";
            } else {
                baseUrl = "https://accounts.first-studio.example/delete";
            }

            StringBuffer sb = new StringBuffer(baseUrl);

            String gameId = SdkConfig.getInstance().getGameId();
            String opId = SdkConfig.getInstance().getOpId();
            String lang = LanguageUtils.getLanguage(host.activity);

            // These three values are appended as-is; only account, token, server id and role id
            // pass through URLEncoder.
            sb.append("?game_id=").append(gameId);
            sb.append("&op_id=").append(opId);
            sb.append("&lang=").append(lang);

            UserInfo userInfo = LoginManager.getInstance().getUserInfo(host.activity);

            if (userInfo != null) {
                sb.append("&account=").append(URLEncoder.encode(userInfo.getAccount()));
                sb.append("&token=").append(URLEncoder.encode(userInfo.getAccessToken()));
            }

            String serverId = NeoManager.getInstance().getServerId();
            // TextUtils.isEmpty treats null and "" alike, so either leaves server_id out of the
            // link.
            if (!TextUtils.isEmpty(serverId)) {
                sb.append("&server_id=").append(URLEncoder.encode(serverId));
            }

            String roleId = NeoManager.getInstance().getRoleId();
            // Unlike server_id, role_id is always present in the query, even though it comes last.
            sb.append("&role_id=").append(URLEncoder.encode(roleId));

            String url = sb.toString();
            LoginManager.getInstance().openLink(url);
        }
    }
}

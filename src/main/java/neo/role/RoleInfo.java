/*
 * Mutable holder of three role strings that start empty rather than null; only the server id can
 * be changed through this class.
 */
package neo.role;

/**
 * The game's role data: server id (set through NeoManager.setServerData), role id and role name.
 * Callers fall back to the account where the role id or name is empty.
 */
public class RoleInfo {
    private String serverId = "";
    private String roleId = "";
    private String roleName = "";

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }
}

/*
 * Stand-in for EasyPermission's grant result (served by no registry).
 */
package com.easypermission;

public enum GrantResult {
    GRANT, DENIED
}

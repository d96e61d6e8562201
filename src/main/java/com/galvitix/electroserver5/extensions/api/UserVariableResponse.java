/*
 * Adds no members to PluginApiResponse; only its type differs.
 */
package com.galvitix.electroserver5.extensions.api;

public class UserVariableResponse extends PluginApiResponse {
}

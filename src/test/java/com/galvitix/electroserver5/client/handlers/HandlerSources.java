/*
 * Holds, as a text block, the source that HandlerExtension writes to hx/H.java and compiles. Most
 * nested classes log a tagged entry through H.log, such as join:user:room. Others act on the
 * event. The login handler fails names starting with no, attaches the user variable lv and the
 * server variable usv, and appends 2 to names starting with ren. Both message handlers fail the
 * text drop and upper-case everything else. The factory builds a StringBuilder from the parameter
 * s and logs released: with it on release, and the plugin dispatches on the op parameter.
 */
package com.galvitix.electroserver5.client.handlers;

/**
 * The Java source of the test extension "Hx" (one file, hx/H.java, one nested class per
 * component). What the classes see goes to the list in the system property "hx.log".
 */
final class HandlerSources {

    private HandlerSources() {
    }

    /**
     * Each plugin reply carries op back so the client can match it, but send, schedule and http
     * return early and send only their own messages. The query, send and vars ops take the first
     * of the user's joined rooms, so the user must be in a room. In schedule, n[0] counts ticks
     * and n[1] keeps the id from scheduleExecution. An array is used because the lambda may
     * capture only effectively final locals. The third tick cancels and is still sent. The files
     * op leaves only doc2 stored, and rmdir deletes the directory.
     */
    static final String SOURCE = """
        package hx;

        import com.galvitix.electroserver5.entities.User;
        import com.galvitix.electroserver5.enumerations.CleanupStrategy;
        import com.galvitix.electroserver5.extensions.*;
        import com.galvitix.electroserver5.extensions.api.*;
        import com.galvitix.electroserver5.extensions.api.value.*;
        import java.util.*;

        public class H {
            @SuppressWarnings("unchecked")
            static void log(String s) {
                ((List<String>) System.getProperties().computeIfAbsent("hx.log", k -> Collections.synchronizedList(new ArrayList<String>()))).add(s);
            }

            static EsObject obj(String k, String v) {
                EsObject o = new EsObject();
                o.setString(k, v);
                return o;
            }

            static String found(EsFileSystemApi fs, String keyword) {
                StringBuilder b = new StringBuilder();
                fs.findFilesByKeywords(List.of(keyword)).forEach(f -> b.append(f.getEsObject().getString("k")));
                return b.toString();
            }

            public static class Login extends BaseLoginEventHandler {
                public ChainAction executeLogin(LoginContext c) {
                    String n = c.getUserName();
                    if (n.startsWith("no")) {
                        return ChainAction.Fail;
                    }
                    c.addUserVariable("lv", obj("by", "login"));
                    c.addUserServerVariable("usv", obj("by", "login"));
                    if (n.startsWith("ren")) {
                        c.setUserName(n + "2");
                    }
                    return ChainAction.OkAndContinue;
                }

                public void userDidLogin(String n) {
                    log("didLogin:" + n + ":" + getApi().getName());
                }
            }

            public static class Logout extends BaseLogoutEventHandler {
                public void executeLogout(String n) {
                    log("logout:" + n);
                }
            }

            public static class Public extends BasePublicMessageEventHandler {
                public ChainAction userSendPublicMessage(UserPublicMessageContext c) {
                    if (c.getMessage().equals("drop")) {
                        return ChainAction.Fail;
                    }
                    c.setMessage(c.getMessage().toUpperCase());
                    return ChainAction.OkAndContinue;
                }
            }

            public static class Private extends BasePrivateMessageEventHandler {
                public ChainAction userSendPrivateMessage(UserPrivateMessageContext c) {
                    if (c.getMessage().equals("drop")) {
                        return ChainAction.Fail;
                    }
                    c.setMessage(c.getMessage().toUpperCase());
                    return ChainAction.OkAndContinue;
                }
            }

            public static class Buddy extends BaseBuddyListEventHandler {
                public ChainAction userAddBuddy(User u, String b, EsObject o) {
                    log("addBuddy:" + u.getUserName() + ":" + b);
                    return ChainAction.OkAndContinue;
                }

                public void userRemoveBuddy(User u, String b) {
                    log("removeBuddy:" + u.getUserName() + ":" + b);
                }
            }

            public static class UserVariable extends BaseUserVariableEventHandler {
                public ChainAction userVariableCreated(UserVariableUpdateContext c) {
                    log("uvCreated:" + c.getUserName() + ":" + c.getVariableName());
                    return ChainAction.OkAndContinue;
                }

                public ChainAction userVariableUpdated(UserVariableUpdateContext c) {
                    log("uvUpdated:" + c.getUserName() + ":" + c.getVariableName());
                    return ChainAction.OkAndContinue;
                }

                public ChainAction userVariableDeleted(UserVariableUpdateContext c) {
                    log("uvDeleted:" + c.getUserName() + ":" + c.getVariableName());
                    return ChainAction.OkAndContinue;
                }

                public void destroy() {
                    log("uvDestroy");
                }
            }

            public static class UserTracking extends BaseUserTrackingEventHandler {
                public void userDidJoinRoom(UserTrackingContext c) {
                    log("join:" + c.getUserName() + ":" + c.getRoomName());
                }

                public void userDidLeaveRoom(UserTrackingContext c) {
                    log("leave:" + c.getUserName() + ":" + c.getRoomName());
                }
            }

            public static class RoomTracking extends BaseRoomTrackingEventHandler {
                public void roomCreated(RoomValue r) {
                    log("roomCreated:" + r.getRoomName());
                }

                public void roomDestroyed(RoomValue r) {
                    log("roomDestroyed:" + r.getRoomName());
                }
            }

            public static class Lifecycle extends BaseExtensionLifecycleEventHandler {
                public void init(EsObjectRO p) {
                    log("lifecycleInit");
                }

                public void destroy() {
                    log("lifecycleDestroy");
                }
            }

            public static class Factory extends BaseManagedObjectFactory {
                public Object acquireObject(EsObjectRO p) {
                    return new StringBuilder(p.getString("s"));
                }

                public void releaseObject(Object o) {
                    log("released:" + o);
                }
            }

            /** Runs the API call named by "op" for the requesting user and answers with a plugin message. */
            public static class Plugin extends BasePlugin {
                public void request(String user, EsObjectRO q) {
                    PluginApi a = getApi();
                    String op = q.getString("op");
                    EsObject r = obj("op", op);
                    if (op.equals("query")) {
                        RoomValue room = a.getUserJoinedRooms(user).get(0);
                        r.setBoolean("in", a.isUserLoggedIn(user));
                        r.setString("room", a.getRoom(room.getZoneId(), room.getRoomId()).getRoomName());
                        r.setInteger("inRoom", a.getUsersInRoom(room.getZoneId(), room.getRoomId()).size());
                        r.setBoolean("zone", a.getZones().stream().anyMatch(z -> z.getZoneId() == room.getZoneId()));
                        r.setString("usv", a.getUserServerVariable(user, "usv").getValue().getString("by"));
                        r.setStringArray("games", a.getGameTypesRegistered().toArray(new String[0]));
                    } else if (op.equals("send")) {
                        RoomValue room = a.getUserJoinedRooms(user).get(0);
                        a.sendPluginMessageToUser(user, obj("to", "user"));
                        a.sendPluginMessageToRoom(room.getZoneId(), room.getRoomId(), obj("to", "room"));
                        a.sendPluginMessageToZone(room.getZoneId(), obj("to", "zone"));
                        a.sendPluginMessageToServer(obj("to", "server"));
                        return;
                    } else if (op.equals("vars")) {
                        RoomValue room = a.getUserJoinedRooms(user).get(0);
                        a.createRoomVariable(room.getZoneId(), room.getRoomId(), "rv", obj("by", "plugin"), false);
                        a.createOrUpdateUserVariable(user, "pv", obj("by", "plugin"));
                        a.setUserServerVariable(user, "psv", obj("by", "plugin"));
                        r.setString("pv", a.getUserVariable(user, "pv").getValue().getString("by"));
                        r.setString("psv", a.getUserServerVariable(user, "psv").getValue().getString("by"));
                    } else if (op.equals("game")) {
                        GameConfiguration g = new GameConfiguration();
                        RoomConfiguration rc = new RoomConfiguration();
                        rc.setCapacity(4);
                        g.setRoomConfiguration(rc);
                        a.registerGameConfiguration("HxGame", g);
                        GameManagerResponse gr = a.createGameForUsers("HxGame", new String[] {user}, "HxGames", null, false, false, new EsObject());
                        r.setBoolean("created", gr.isSuccessful());
                        r.setBoolean("joined", a.joinUserToGame(gr.getGameId(), q.getString("other"), null).isSuccessful());
                        r.setInteger("players", a.getUsersInRoom(gr.getZoneId(), gr.getRoomId()).size());
                    } else if (op.equals("buddy")) {
                        String b = q.getString("other");
                        r.setBoolean("added", a.addBuddy(user, b, new EsObject()));
                        r.setBoolean("isBuddy", a.isBuddy(user, b));
                        r.setStringArray("buddies", a.getBuddies(user).toArray(new String[0]));
                        r.setBoolean("removed", a.removeBuddy(user, b) && !a.isBuddy(user, b));
                    } else if (op.equals("schedule")) {
                        int[] n = {0, 0};
                        n[1] = a.scheduleExecution(20, 20, () -> {
                            if (++n[0] == 3) {
                                a.cancelScheduledExecution(n[1]);
                            }
                            a.sendPluginMessageToUser(user, obj("tick", "" + n[0]));
                        });
                        return;
                    } else if (op.equals("http")) {
                        a.callUrl(q.getString("url"), true, Collections.singletonMap("q", "hi"), res -> a.sendPluginMessageToUser(user, obj("http", res.wasSuccessful() + ":" + res.getDataAsString())));
                        return;
                    } else if (op.equals("filter")) {
                        r.setBoolean("clean", a.applyLanguageFilterToString("HxFilter", "a fine day").isStringValid());
                        r.setBoolean("dirty", a.applyLanguageFilterToString("HxFilter", "a darn day").isStringValid());
                        r.setBoolean("missing", a.applyLanguageFilterToString("NoFilter", "x").isSuccessful());
                    } else if (op.equals("kick")) {
                        a.kickUserFromServer(q.getString("other"), obj("why", "kicked"));
                        a.evictUserFromServer(q.getString("third"), obj("why", "evicted"));
                    } else if (op.equals("managed")) {
                        Object o = a.acquireManagedObject("HxFactory", obj("s", "made"));
                        r.setString("object", o.toString());
                        a.releaseManagedObject("HxFactory", o);
                    } else if (op.equals("files")) {
                        EsFileSystemApi fs = a.getFileSystemApi();
                        fs.write("hxdir", "doc", obj("k", "stored"), CleanupStrategy.NEVER);
                        r.setString("read", fs.getEsObject("hxdir", "doc").getEsObject().getString("k"));
                        r.setStringArray("list", fs.list("hxdir", false).toArray(new String[0]));
                        fs.delete("hxdir", "doc");
                        r.setBoolean("gone", fs.getEsObject("hxdir", "doc") == null);
                        fs.write("hxdir", "later", obj("k", "later"), CleanupStrategy.EXPIRATION, new Date(System.currentTimeMillis() + 60000));
                        r.setBoolean("later", fs.getEsObject("hxdir", "later") != null);
                        fs.delete("hxdir", "later");
                        fs.write("hxdir", "doc2", obj("k", "kept"), CleanupStrategy.NEVER);
                    } else if (op.equals("keywords")) {
                        EsFileSystemApi fs = a.getFileSystemApi();
                        fs.write("kwdir", "one", obj("k", "one"), CleanupStrategy.NEVER, List.of("kw-one"));
                        fs.write("kwdir", "two", obj("k", "two"), CleanupStrategy.NEVER, List.of("kw-two"));
                        fs.addKeywords("kwdir", "one", List.of("kw-more"));
                        fs.write("kwdir", "one", obj("k", "one"), CleanupStrategy.EXPIRATION, new Date());
                        r.setString("one", found(fs, "kw-one"));
                        r.setString("two", found(fs, "kw-two"));
                        fs.removeKeywords("kwdir", "one", List.of("kw-one"));
                        r.setString("removed", found(fs, "kw-one"));
                        fs.deleteDirectory("kwdir");
                    } else if (op.equals("rmdir")) {
                        a.getFileSystemApi().deleteDirectory("hxdir");
                    }
                    a.sendPluginMessageToUser(user, r);
                }
            }
        }
        """;
}

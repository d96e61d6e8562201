/*
 * Lists the activities that permission sets allow or deny. UserSecurityManager maps thirteen
 * request message types onto these constants and keys each set's permission map by them.
 */
package com.galvitix.electroserver5.enumerations;

public enum UserActivity {
    CanCreateRooms,
    CanJoinRooms,
    CanLeaveRooms,
    CanChangeRoomDetails,
    CanCreateRoomVariables,
    CanUpdateRoomVariables,
    CanDeleteRoomVariables,
    CanAddOperators,
    CanRemoveOperators,
    CanKickUser,
    CanBanUser,
    CanCreateUserVariables,
    CanUpdateUserVariables,
    CanDeleteUserVariables,
    CanInvokeServerPlugins,
    CanInvokeRoomPlugins,
    CanSendPublicMessage,
    CanSendPrivateMessage,
    CanServerKickUsers,
    CanServerBanUsers,
    CanKickUsersWithoutOperatorStatus,
    CanBanUsersWithoutOperatorStatus,
    CanAddOperatorsWithoutOperatorStatus,
    CanRemoveOperatorsWithoutOperatorStatus,
    CanQuickJoinGames,
    CanJoinGames
}

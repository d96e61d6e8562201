/*
 * Declares an empty public class with no fields or methods.
 */
package com.galvitix.electroserver5.servers.registry;

public class RegistryTransactionSource {

}

/*
 * Declares the read-only counterpart entity: one optional field, id 1, holding encoded entries as
 * raw bytes, with no server helpers.
 */
package com.galvitix.electroserver5.api.helper;

import com.galvitix.electroserver5.annotations.ApiEntity;
import com.galvitix.electroserver5.annotations.ApiField;

@ApiEntity(generateServerHelpers = false)
public abstract class FlattenedEsObjectRO {

	@ApiField(fieldId = 1, optional = true)
	byte[] encodedEntries;

}

/*
 * Declares an API entity whose only field, optional id 1, holds encoded entries as raw bytes, with
 * server helpers turned off.
 */
package com.galvitix.electroserver5.api.helper;

import com.galvitix.electroserver5.annotations.ApiEntity;
import com.galvitix.electroserver5.annotations.ApiField;

@ApiEntity(generateServerHelpers = false)
public abstract class FlattenedEsObject {

	@ApiField(fieldId = 1, optional = true)
	byte[] encodedEntries;

}

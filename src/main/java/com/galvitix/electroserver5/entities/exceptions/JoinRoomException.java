/*
 * Checked exception for failed room joins, carrying an ErrorType and optionally an EsObject of
 * response parameters for the reply.
 */
package com.galvitix.electroserver5.entities.exceptions;

import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;

@SuppressWarnings("serial")
public class JoinRoomException extends BaseRoomManagerException {

    /**
     * Null unless it is given through the two-argument constructor or the setter, so readers must
     * handle null.
     */
    private EsObject responseParameters;
    
    public JoinRoomException(ErrorType error) {
        super(error);
    }
    
    public JoinRoomException(ErrorType error, EsObject responseParameters){
        super(error);
        this.setResponseParameters(responseParameters);
    }

    public EsObject getResponseParameters() {
        return responseParameters;
    }

    public void setResponseParameters(EsObject responseParameters) {
        this.responseParameters = responseParameters;
    }   
}

package com.galvitix.electroserver5.extensions.api;

import com.galvitix.electroserver5.enumerations.ErrorType;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of a plugin api call: a status and the errors met on the way. The status stays null
 * until set.
 */
public class PluginApiResponse {

    public enum Status {
        Success,
        Failure,
        PartialSuccess
    }

    private Status status;
    private final List<ErrorType> errors = new ArrayList<ErrorType>();

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * True only for full success; a partial success counts as false.
     */
    public boolean isSuccess() {
        return status == Status.Success;
    }

    public void addError(ErrorType error) {
        errors.add(error);
    }

    /**
     * The live list, in the order added.
     */
    public List<ErrorType> getErrors() {
        return errors;
    }
}

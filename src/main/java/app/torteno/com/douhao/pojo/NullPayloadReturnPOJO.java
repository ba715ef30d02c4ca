package app.torteno.com.douhao.pojo;

/**
 * Reply that carries only errorCode and errorMessage.
 */
public class NullPayloadReturnPOJO {

    private int errorCode;
    private String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

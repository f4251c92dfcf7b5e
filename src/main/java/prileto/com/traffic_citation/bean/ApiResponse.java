/*
 * Gson model of the backend answer: the outer object has one field, PriletoResponse, whose
 * envelope carries the status code, the message and a list of results of type T.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer of every backend service:
 * {"PriletoResponse":{"code":0,"message":"...","object":[...]}}. Code 0 means success; any other
 * code comes with a message for the user. The object list holds the results, of type T.
 */
public class ApiResponse<T> extends AppBean {

    @SerializedName("PriletoResponse")
    private PriletoResponse<T> priletoResponse;

    public PriletoResponse<T> getPriletoResponse() {
        return priletoResponse;
    }

    public void setPriletoResponse(PriletoResponse<T> priletoResponse) {
        this.priletoResponse = priletoResponse;
    }

    /**
     * The envelope inside the answer.
     */
    public static class PriletoResponse<T> extends AppBean {

        /**
         * A missing "code" key leaves the int at 0, which reads as success.
         */
        @SerializedName("code")
        private int code;

        @SerializedName("message")
        private String message;

        /**
         * Bound to the JSON key "object"; the list stays null when the answer has no such key, so
         * callers should check it before use.
         */
        @SerializedName("object")
        private List<T> object;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<T> getObject() {
            return object;
        }

        public void setObject(List<T> object) {
            this.object = object;
        }
    }
}

/*
 * Bean that the JSON decoder fills from the order/add answer; status and error come from
 * BaseResponse, so callers check those before reading data, which stays null when the body has no
 * "data" object.
 */
package ir.bradeza.chaargoosh.network.response_model;

/**
 * Answer of order/add: the new order's id and the credit left, under "data".
 */
public class AddOrderResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private int orderId;
        /**
         * Kept as a long, so a credit beyond int range still fits; it reads 0 when the body has no
         * credit.
         */
        private long credit;

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public long getCredit() {
            return credit;
        }

        public void setCredit(long credit) {
            this.credit = credit;
        }
    }
}

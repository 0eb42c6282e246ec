package ir.bradeza.chaargoosh.network.response_model;

import ir.bradeza.chaargoosh.model.Transaction;

/**
 * Transactions of the user under "data.items".
 */
public class TransactionListResponse extends ListResponse<Transaction> {
}

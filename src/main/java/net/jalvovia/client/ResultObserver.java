/*
 * Keeps the latest ApiResult from success or failure for reading through getResult; _onStart does
 * nothing, and no lifecycle is ever attached.
 */
package net.jalvovia.client;

final class ResultObserver extends RequestObserver {
    private ApiResult  result;

    public ResultObserver() {
    }

    @Override
    public void _onFailure(ApiResult result) {
        this.result = result;
    }

    @Override
    public void _onSuccess(ApiResult result) {
        this.result = result;
    }

    public ApiResult getResult() {
        return result;
    }

    @Override
    public void _onStart() {
    }
}

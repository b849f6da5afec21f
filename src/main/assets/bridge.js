/* Put into each page by BridgeWebViewClient. WebViewJavascriptBridge.send(data, callback) hands
   data to the app; the app's reply comes back through _reply to the callback. */
(function () {
    if (window.WebViewJavascriptBridge) return;
    var callbacks = {}, lastId = 0;
    window.WebViewJavascriptBridge = {
        send: function (data, callback) {
            var id = 'cb' + (++lastId);
            if (callback) callbacks[id] = callback;
            location.href = 'bridge://send/' + id + '/' + encodeURIComponent(data);
        },
        _reply: function (id, data) {
            var callback = callbacks[id];
            delete callbacks[id];
            if (callback) callback(data);
        }
    };
})();

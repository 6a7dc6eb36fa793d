(function () {
  if (window.__interceptionInstalled || !window.interception) return;
  window.__interceptionInstalled = true;
  var open = XMLHttpRequest.prototype.open, send = XMLHttpRequest.prototype.send;
  XMLHttpRequest.prototype.open = function (method, url) {
    this.__method = method;
    this.__url = new URL(url, document.baseURI).href;
    return open.apply(this, arguments);
  };
  XMLHttpRequest.prototype.send = function (body) {
    if (this.__method && this.__method.toUpperCase() === 'POST') {
      interception.customAjax(this.__url, 'POST', body == null ? '' : String(body));
    }
    return send.apply(this, arguments);
  };
  document.addEventListener('submit', function (e) {
    var form = e.target, method = (form.method || 'GET').toUpperCase();
    if (method === 'POST') {
      interception.customSubmit(method, new URLSearchParams(new FormData(form)).toString());
    }
  }, true);
})();

// Stand-in for Cordova 3.x cordova.js: exec goes to the native bridge (_cordovaNative), whose
// answers come back through callbackFromNative; fireDocumentEvent raises document events.
var cordova = {
  callbackId: 0,
  callbacks: {},
  exec: function (success, fail, service, action, args) {
    var id = service + cordova.callbackId++;
    cordova.callbacks[id] = {success: success, fail: fail};
    _cordovaNative.exec(service, action, id, JSON.stringify(args || []));
  },
  callbackFromNative: function (id, ok, status, args, keep) {
    var callback = cordova.callbacks[id];
    if (!keep) delete cordova.callbacks[id];
    var f = callback && (ok ? callback.success : callback.fail);
    if (f) f.apply(null, args);
  },
  fireDocumentEvent: function (name, data) {
    var event = document.createEvent('Events');
    event.initEvent(name, false, false);
    for (var key in data || {}) event[key] = data[key];
    document.dispatchEvent(event);
  }
};

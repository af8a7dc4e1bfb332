/* 页面辅助脚本：由 MainAct.initInputJsCode 注入，HomeWebFragment 也以它替换 /sjnews/js/commonb.js。
   通过 cavd 接口（JavascriptInterfaceMainAct）与 app 通话。 */
(function (win, doc) {
    var app = win.cavd;
    function say(text) { if (app && text) app.playVoice(String(text)); }
    function tip(text) { if (app && text) app.pageTip(String(text)); }
    function textOf(el) { return (el.innerText || el.value || el.title || el.alt || '').replace(/\s+/g, ' ').trim(); }
    function items(selector) {
        var list = [], all = doc.querySelectorAll(selector);
        for (var i = 0; i < all.length; i++) { if (textOf(all[i]) || all[i].tagName === 'INPUT') list.push(all[i]); }
        return list;
    }
    function cursor(selector) {
        var c = { list: [], index: -1 };
        c.reset = function () { c.list = items(selector); c.index = -1; };
        c.move = function (step) {
            if (!c.list.length) c.reset();
            if (!c.list.length) return null;
            c.index = Math.max(0, Math.min(c.list.length - 1, c.index + step));
            var el = c.list[c.index];
            if (el.focus) el.focus();
            tip(textOf(el) || el.name || el.type);
            return el;
        };
        c.open = function () { var el = c.list[c.index]; if (el && el.click) el.click(); };
        return c;
    }
    var reading = cursor('h1,h2,h3,p,li,a,td');
    var nav = cursor('a[href]');
    var input = cursor('input,textarea,select');
    var themes = { 'default': ['', ''], black: ['#000', '#fff'], blue: ['#0d47a1', '#fff'], gran: ['#00695c', '#fff'], red: ['#b71c1c', '#fff'] };
    var auto = false, dbl = false, mask = null;

    function onClickRead(e) { if (dbl) say(textOf(e.target)); }
    doc.addEventListener('click', onClickRead, true);

    win.Assistm = win.Assistm || {};
    win.Assistm.module = {
        wza: {
            theme: function (name) {
                var t = themes[name] || themes['default'];
                doc.body.style.backgroundColor = t[0];
                doc.body.style.color = t[1];
                doc.body.setAttribute('data-theme', name);
            },
            clear: function () {
                win.Assistm.module.wza.theme('default');
                win.Assistm.module.easy.clearauto();
                dbl = false;
            }
        },
        easy: {
            doauto: function (mode) {
                auto = mode !== 'false';
                if (auto) win.Assistm.module.easy.openauto(); else win.Assistm.module.easy.clearauto();
            },
            openauto: function () { auto = true; say(doc.title + '。' + textOf(doc.body)); },
            clearauto: function () { auto = false; if (app) app.stopSpeaking(); },
            openDBL: function (click) { dbl = String(click) !== '0' && String(click) !== 'false'; },
            mask: function (isShow) {
                if (isShow === 'true' && !mask) {
                    mask = doc.createElement('div');
                    mask.style.cssText = 'position:fixed;left:0;top:0;right:0;bottom:0;z-index:99999;';
                    doc.body.appendChild(mask);
                } else if (isShow !== 'true' && mask) {
                    mask.parentNode.removeChild(mask);
                    mask = null;
                }
            },
            doup: function () { reading.move(-1); },
            dodown: function () { reading.move(1); },
            doleft: function () { win.scrollBy(0, -win.innerHeight); tip('上一屏'); },
            doright: function () { win.scrollBy(0, win.innerHeight); tip('下一屏'); }
        },
        analysis: {
            init: function () { reading.reset(); nav.reset(); input.reset(); },
            nav: {
                prev: function () { nav.move(-1); },
                next: function () { nav.move(1); },
                open: function () { nav.open(); }
            },
            input: {
                prev: function () { input.move(-1); },
                next: function () { input.move(1); }
            }
        }
    };
    if (app) app.jsReady();
})(window, document);

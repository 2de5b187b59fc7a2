/*
 * Shows the screens of an exported story (the global "story" from story.js) one at a time and
 * follows their links. Page images lie in the folder "storyFiles"; the page shown is kept in the
 * address (#page=N), so the browser's back and forward buttons work.
 */
(function () {
	var files = (typeof storyFiles === 'string' && storyFiles.length > 0) ? storyFiles.split('/').map(encodeURIComponent).join('/') + '/' : '';
	var pages = story.pages || [];
	var scale = window.devicePixelRatio || 1;

	function imageOf(page) {
		var resolutions = story.resolutions || [];
		for (var i = resolutions.length - 1; i >= 0; i--) {
			var key = 'image' + resolutions[i] + 'x';
			if (scale >= resolutions[i] && page[key]) {
				return page[key];
			}
		}
		return page.image;
	}

	function fromHash() {
		var m = /page=(\d+)/.exec(window.location.hash);
		var index = m ? parseInt(m[1], 10) : 0;
		return index < pages.length ? index : 0;
	}

	function linkElement(link) {
		var r = link.rect;
		var a = document.createElement('a');
		a.className = 'story-link';
		a.style.left = r[0] + 'px';
		a.style.top = r[1] + 'px';
		a.style.width = (r[2] - r[0]) + 'px';
		a.style.height = (r[3] - r[1]) + 'px';
		if (typeof link.page === 'number') {
			a.href = '#page=' + link.page;
			a.title = pages[link.page] ? pages[link.page].title : '';
		} else if (link.action === 'back') {
			a.href = '#';
			a.onclick = function () {
				window.history.back();
				return false;
			};
		} else if (link.url) {
			a.href = link.url;
			a.target = '_blank';
		}
		return a;
	}

	function show() {
		var index = fromHash();
		var page = pages[index];
		if (!page) {
			return;
		}
		document.title = (story.title ? story.title + ' - ' : '') + page.title;
		document.getElementById('story-page-title').textContent = page.title;

		var screen = document.getElementById('story-screen');
		screen.innerHTML = '';
		screen.className = story.highlightLinks ? 'story-links-visible' : '';
		screen.style.width = page.width + 'px';
		screen.style.height = page.height + 'px';
		var img = document.createElement('img');
		img.src = files + encodeURIComponent(imageOf(page));
		img.width = page.width;
		img.height = page.height;
		img.alt = page.title;
		screen.appendChild(img);
		var links = page.links || [];
		for (var i = 0; i < links.length; i++) {
			screen.appendChild(linkElement(links[i]));
		}
		var notes = page.notes || [];
		for (var j = 0; j < notes.length; j++) {
			var marker = document.createElement('span');
			marker.className = 'story-note-marker';
			marker.style.left = notes[j].point[0] + 'px';
			marker.style.top = notes[j].point[1] + 'px';
			marker.textContent = notes[j].label;
			marker.title = notes[j].text;
			screen.appendChild(marker);
		}
		document.getElementById('story-note').innerHTML = page.note || '';

		var nav = document.getElementById('story-nav').childNodes;
		for (var k = 0; k < nav.length; k++) {
			nav[k].className = k === index ? 'current' : '';
		}
	}

	var nav = document.getElementById('story-nav');
	for (var i = 0; i < pages.length; i++) {
		var a = document.createElement('a');
		a.href = '#page=' + i;
		a.textContent = pages[i].title || ('Screen ' + (i + 1));
		nav.appendChild(a);
	}
	window.onhashchange = show;
	show();
})();

package com.jaltator.lxrj.data

/** One entry of a 首页 group (SiteGroupListBuilder's groups): a voice work. */
typealias Library = Work

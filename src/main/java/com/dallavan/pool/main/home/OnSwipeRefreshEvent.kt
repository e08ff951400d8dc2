package com.dallavan.pool.main.home

//下拉刷新
class OnSwipeRefreshEvent

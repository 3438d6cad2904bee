package com.galrelor.cardpresent.interfaces

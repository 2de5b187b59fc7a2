<?xml version="1.0" encoding="UTF-8"?>
<story:Storyboard xmlns:story="http://ralnelin.com/model/story">
  <panels id="__Sy_kfgmEfGnXPg20bNmFQ">
    <screen href="Start.screen#/"/>
  </panels>
  <panels id="__Sy_kvgmEfGnXPg20bNmFQ">
    <screen href="Details.screen#/"/>
  </panels>
</story:Storyboard>
